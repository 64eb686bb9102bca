#!/usr/bin/env bash
# Makes, once per build tree, what points the app's hosts at this machine for tests and the start:
# a hosts file mapping every host the code names to 127.0.0.1, a self-signed certificate for those
# names (kept out of git) and a trust store holding it.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
d="${BUILD_DIR:-$base/target}/server"
hosts="api.crossings.example api.crossings-service.example api.example api.service.example service.example traffic-service.example www.transit-portal.example www.portal.example"
mkdir -p "$d"
for h in $hosts localhost; do echo "127.0.0.1 $h"; done > "$d/hosts"
if [ ! -f "$d/truststore.jks" ]; then
  san=$(for h in $hosts localhost; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
  rm -f "$d/server.jks"
  keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=crossings replacement server" -ext "san=$san" \
    -keystore "$d/server.jks" -storepass changeit -keypass changeit >/dev/null
  keytool -exportcert -rfc -noprompt -alias server -keystore "$d/server.jks" -storepass changeit -file "$d/server.crt" >/dev/null
  keytool -importcert -noprompt -alias server -file "$d/server.crt" -keystore "$d/truststore.jks" -storepass changeit >/dev/null
fi
