#!/bin/sh
# Regenerates the portal stand-in's key pair (server.p12, self-signed, SAN portal.example and
# apps.company.example) and the test JVM's truststore (truststore.p12). Password: changeit.
set -e
cd "$(dirname "$0")"
rm -f server.p12 truststore.p12 portal.cer
keytool -genkeypair -alias portal -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=portal.example" \
  -ext SAN=dns:portal.example,dns:apps.company.example \
  -storetype PKCS12 -keystore server.p12 -storepass changeit -keypass changeit
keytool -exportcert -alias portal -keystore server.p12 -storepass changeit -file portal.cer
keytool -importcert -noprompt -alias portal -file portal.cer -storetype PKCS12 -keystore truststore.p12 -storepass changeit
rm -f portal.cer
