#!/bin/sh
# Stand-in for the Oracle agent's discovery helper (no database software is installed here).
# installed as /opt/VRTSagents/ha/bin/Oracle/OracleDiscovery.pl
# OracleDiscovery.pl lcnt|icnt prints how many listeners|instances run on this machine: those the
# stand-in discovery (discover/Oracle) finds in the installation described under stubs/oracle.
here=$(dirname "$(readlink -f "$0")")
case "$1" in
lcnt)
	"$here/discover/Oracle" lnames | grep -c '^<SCALAR_VALUE>' ;;
icnt)
	"$here/discover/Oracle" instances | grep -cx STARTINSTANCE ;;
*)
	echo "usage: OracleDiscovery.pl lcnt|icnt" >&2
	exit 2 ;;
esac
exit 0
