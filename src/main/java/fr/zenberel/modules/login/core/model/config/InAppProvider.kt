package fr.zenberel.modules.login.core.model.config

/**
 * Sign-in with the resort's own accounts (user name and password); its web pages to reset a
 * password and to create an account (empty: none).
 */
class InAppProvider(
    var urlForgotPassword: String = "",
    var urlSignin: String = ""
) : Provider()
