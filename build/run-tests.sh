#!/usr/bin/env bash
# Builds the plug-in and runs its tests: installs aapt where it is missing, starts the two servers of stubs/servers
# at the addresses stubs/servers.properties gives, runs `mvn test`, and stops the servers again.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
pids=()
trap 'kill "${pids[@]}" 2>/dev/null || true' EXIT
for s in route_server order_map_server; do
  if [ -f "stubs/servers/$s.py" ]; then python3 "stubs/servers/$s.py" & pids+=($!); fi
done
sleep 1
mvn -B -ntp test "$@"
