#!/usr/bin/env python3
"""Tooling (not project code): writes a plain placeholder PNG, one solid shape (a filled rectangle or
circle) on a transparent background. Usage: placeholder_png.py OUT.png WIDTH HEIGHT RRGGBB [circle]"""
import struct
import sys
import zlib


def png(path, width, height, rgb, circle=False):
    r, g, b = int(rgb[0:2], 16), int(rgb[2:4], 16), int(rgb[4:6], 16)
    rows = []
    for y in range(height):
        row = bytearray([0])
        for x in range(width):
            inside = not circle or ((x + 0.5 - width / 2) ** 2 / (width / 2) ** 2
                                    + (y + 0.5 - height / 2) ** 2 / (height / 2) ** 2) <= 1
            row += bytes([r, g, b, 255 if inside else 0])
        rows.append(bytes(row))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)

    with open(path, "wb") as out:
        out.write(b"\x89PNG\r\n\x1a\n")
        out.write(chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 6, 0, 0, 0)))
        out.write(chunk(b"IDAT", zlib.compress(b"".join(rows), 9)))
        out.write(chunk(b"IEND", b""))


if __name__ == "__main__":
    png(sys.argv[1], int(sys.argv[2]), int(sys.argv[3]), sys.argv[4], len(sys.argv) > 5 and sys.argv[5] == "circle")
