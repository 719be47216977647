#!/usr/bin/env bash
# Stand-in for the app's backend: makes its TLS keystore (also the tests' trust store) and a hosts file mapping the
# app's backend host names to 127.0.0.1. Usage: tools/backend.sh <out dir> <store password>. Does nothing if present.
set -euo pipefail
out=${1:-target/backend}; pass=${2:-backend-pass}
hosts="proxy.taxi-api.example gateway.taxi-api.example papp.taxi-api.example connectivity.example"
mkdir -p "$out"
if [ ! -f "$out/backend.p12" ]; then
  san=$(printf 'dns:%s,' $hosts); san=${san%,}
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=proxy.taxi-api.example" \
    -ext "SAN=$san" -storetype PKCS12 -keystore "$out/backend.p12" -storepass "$pass" -keypass "$pass" -noprompt
  keytool -exportcert -rfc -alias backend -keystore "$out/backend.p12" -storepass "$pass" -file "$out/backend.cer"
  keytool -importcert -alias backend-ca -file "$out/backend.cer" -keystore "$out/backend.p12" -storepass "$pass" -noprompt
fi
{ echo "127.0.0.1 localhost"; for h in $hosts; do echo "127.0.0.1 $h"; done; } > "$out/hosts"
