#!/usr/bin/env bash
# Makes a self-signed server key (PKCS12) for 127.0.0.1/localhost and a trust store
# holding only its certificate. Both land in target/tls/ and are reused if present.
set -euo pipefail
OUT=${1:?usage: test-tls.sh OUTDIR}
PASS=changeit
KEYTOOL=${JAVA_HOME:+$JAVA_HOME/bin/}keytool
mkdir -p "$OUT"
[ -f "$OUT/truststore.p12" ] && [ -f "$OUT/server.p12" ] && exit 0
rm -f "$OUT/server.p12" "$OUT/truststore.p12" "$OUT/server.crt"
"$KEYTOOL" -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=localhost" -ext "SAN=ip:127.0.0.1,dns:localhost" \
  -keystore "$OUT/server.p12" -storetype PKCS12 -storepass "$PASS" -keypass "$PASS" -noprompt
"$KEYTOOL" -exportcert -rfc -alias server -keystore "$OUT/server.p12" -storepass "$PASS" -file "$OUT/server.crt"
"$KEYTOOL" -importcert -noprompt -alias server -file "$OUT/server.crt" \
  -keystore "$OUT/truststore.p12" -storetype PKCS12 -storepass "$PASS"
