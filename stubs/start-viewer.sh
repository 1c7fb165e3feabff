#!/usr/bin/env bash
# Starts the viewer as its site would: builds the jars and signs them with a throw-away key made
# now, starts the site stand-in (site.py), and opens the applet it serves in IcedTea-Web's javaws,
# in author mode. The site's port is SITE_PORT (default 8765).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v javaws >/dev/null; then apt-get update && apt-get install -y icedtea-netx; fi
mvn -q -B package -DskipTests
rm -rf target/signed target/throwaway.jks
mkdir -p target/signed
cp target/image-viewer-1.0.jar target/lib/json-simple-1.1.1.jar target/lib/xercesImpl-2.12.2.jar target/signed/
keytool -genkeypair -keystore target/throwaway.jks -storepass throwaway -keypass throwaway \
  -alias site -dname CN=localhost -keyalg RSA -validity 1 >/dev/null
for jar in target/signed/*.jar; do
  jarsigner -keystore target/throwaway.jks -storepass throwaway "$jar" site >/dev/null
done
export SITE_PORT=${SITE_PORT:-8765} SITE_JARS=target/signed
python3 stubs/site.py &
site=$!
trap 'kill $site' EXIT
sleep 1
javaws -Xnofork -nosecurity -Xtrustall "http://localhost:$SITE_PORT/viewer.jnlp"
