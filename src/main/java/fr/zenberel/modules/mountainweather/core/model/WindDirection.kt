package fr.zenberel.modules.mountainweather.core.model

/**
 * Where the wind blows to, as the rotation of the wind arrow in degrees; TURNING has no direction.
 */
enum class WindDirection(val angle: Float) {
    N(0f),
    NE(45f),
    E(90f),
    SE(135f),
    S(180f),
    SW(225f),
    W(270f),
    NW(315f),
    TURNING(0f)
}
