#!/bin/sh
# Installs the stand-ins for the node's tools where the wizards run them: each file in
# stubs/tools that has a line "# installed as <path>" is linked from that path.
here=$(dirname "$(readlink -f "$0")")
for tool in "$here"/tools/*; do
	[ -f "$tool" ] || continue
	target=$(sed -n 's/^# installed as //p' "$tool")
	[ -n "$target" ] || continue
	mkdir -p "$(dirname "$target")" && ln -sf "$tool" "$target" || exit 1
done
