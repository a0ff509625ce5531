#!/usr/bin/env bash
# certs.sh DIR - makes a self-signed cert, key, PKCS12 trust store and hosts file for the backend stand-in (idempotent).
set -euo pipefail
dir="${1:?usage: certs.sh DIR}"
mkdir -p "$dir"
if [ ! -f "$dir/truststore.p12" ]; then
  rm -f "$dir/key.pem" "$dir/cert.pem"
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 \
    -keyout "$dir/key.pem" -out "$dir/cert.pem" -subj "/CN=backend.example" \
    -addext "subjectAltName=DNS:backend.example,DNS:server.example,DNS:api.example" >/dev/null 2>&1
  keytool -importcert -noprompt -storetype PKCS12 -storepass changeit -alias backend \
    -file "$dir/cert.pem" -keystore "$dir/truststore.p12" >/dev/null 2>&1
fi
echo "127.0.0.1 backend.example server.example api.example" > "$dir/hosts"
