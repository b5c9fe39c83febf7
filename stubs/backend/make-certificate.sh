#!/usr/bin/env bash
# Stand-in's tooling (not project code), run by the build: writes the hosts file that maps every name of
# stubs/backend/host-names to the stub backend's address, and (when the names changed) the stub backend's key
# store (server.p12) and the trust store (truststore.p12) that the JVM is pointed at.
# Usage: make-certificate.sh OUT_DIR ADDRESS
set -eu
out=$1 address=$2
here=$(cd "$(dirname "$0")" && pwd)
names=$(grep -v '^#' "$here/host-names" | tr -s ' \n' ' ')
if [ ! "$out/truststore.p12" -nt "$here/host-names" ]; then
  san=$(printf '%s\n' $names | awk '{ printf "%sdns:%s", (NR > 1 ? "," : ""), $1 }')
  rm -rf "$out" && mkdir -p "$out"
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub backend" \
    -ext "SAN=$san" -keystore "$out/server.p12" -storetype PKCS12 -storepass stubstub -keypass stubstub
  keytool -exportcert -alias stub -keystore "$out/server.p12" -storepass stubstub -file "$out/stub.cer"
  keytool -importcert -noprompt -alias stub -file "$out/stub.cer" -keystore "$out/truststore.p12" \
    -storetype PKCS12 -storepass stubstub
fi
echo "$address $names" > "$out/hosts"
