#!/usr/bin/env python3
"""Prints an aapt2 --stable-ids file from the resource tables that the code holds (unnamed/ColorResources,
ResourceIds, StringResources, ...), so that R gives each of those names the number the code uses.
A name or a number already taken by an earlier table is skipped."""
import os, re, sys

TABLES = {  # table -> resource type
    "ResourceIds": "id", "ResourceIds2": "id", "BindingAdapterIds": "id",
    "StringResources": "string", "StringResources2": "string", "StringResources3": "string",
    "StringResourceIds": "string",
    "ColorResources": "color", "ColorResources2": "color",
}
folder = sys.argv[1]
names, numbers = set(), set()
for table, kind in TABLES.items():
    path = os.path.join(folder, table + ".java")
    if not os.path.exists(path):
        continue
    text = open(path, encoding="utf-8").read()
    for name, value in re.findall(r"\bint\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", text):
        number = int(value, 0)
        if (kind, name) in names or number in numbers:
            continue
        names.add((kind, name))
        numbers.add(number)
        print(f"com.cynoza:{kind}/{name} = 0x{number:08x}")
