#!/usr/bin/env bash
# Stand-in's tooling (not project code): makes the stub backend's key store (server.p12) and the trust store
# (truststore.p12) that the JVM is pointed at, for every host name of stubs/backend/hosts. Run by the build.
set -eu
out=$1
here=$(cd "$(dirname "$0")" && pwd)
[ "$out/truststore.p12" -nt "$here/hosts" ] && exit 0
san=$(awk '$1 == "127.0.0.1" { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$here/hosts")
rm -rf "$out" && mkdir -p "$out"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub backend" \
  -ext "SAN=$san" -keystore "$out/server.p12" -storetype PKCS12 -storepass stubstub -keypass stubstub
keytool -exportcert -alias stub -keystore "$out/server.p12" -storepass stubstub -file "$out/stub.cer"
keytool -importcert -noprompt -alias stub -file "$out/stub.cer" -keystore "$out/truststore.p12" \
  -storetype PKCS12 -storepass stubstub
