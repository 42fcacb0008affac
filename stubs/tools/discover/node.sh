# Stand-in discovery: what this machine itself shows, for the discover/<type> scripts to source.

# Wraps the lines read from stdin, one value each, in the <DISCOVERY> format for attribute $1.
envelope() {
	printf '<DISCOVERY>\n<ATTR_NAME>\n%s\n</ATTR_NAME>\n' "$1"
	while IFS= read -r line; do
		printf '<DISCOVER_VALUE>\n<SCALAR_VALUE>\n%s\n</SCALAR_VALUE>\n</DISCOVER_VALUE>\n' "$line"
	done
	printf '</DISCOVERY>\n'
}

# The network interfaces, one a line, the loopback left out.
nics() {
	ls /sys/class/net | grep -v '^lo$'
}

# The IPv4 addresses: address, dotted netmask and interface, one a line.
addresses() {
	ip -o -4 addr show | awk '$2 != "lo" {
		split($4, a, "/"); bits = a[2]; mask = ""
		for (i = 0; i < 4; i++) {
			n = bits >= 8 ? 8 : (bits > 0 ? bits : 0); bits -= n
			mask = mask (i ? "." : "") (256 - 2 ^ (8 - n))
		}
		print a[1], mask, $2
	}'
}

# The mounted file systems: block device, mount point, type and options, one a line.
mounts() {
	awk '$1 ~ /^\// { print $1, $2, $3, $4 }' /proc/mounts
}

# The users who can log in: name, one a line.
users() {
	awk -F: '$7 !~ /(nologin|false)$/ { print $1 }' /etc/passwd
}
