#!/usr/bin/env bash
# The app's start under its host, Robolectric: starts the stand-in promo server (stubs/promo) and
# runs AppStart with promo.example pointed at it. Each argument is one touch: a text to tap,
# "back", or "scroll". Example: ./start.sh "Food Apps" scroll "More offers"
set -eu
cd "$(dirname "$0")"
java stubs/promo/PromoServer.java &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 100); do (: </dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.2; done
taps=$(IFS='|'; echo "$*")
mvn -q test -Dtest=AppStart -Dtaps="$taps" -Dstart.jvm="-Djdk.net.hosts.file=$PWD/stubs/promo/hosts \
 -Djavax.net.ssl.trustStore=$PWD/stubs/promo/promo.p12 -Djavax.net.ssl.trustStorePassword=promo-stub"
