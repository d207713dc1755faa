#!/bin/sh
# Stand-in for the OneID server (stubs/oneid-server): compiles it with javac (JDK + Gson only, no app build)
# into target/oneid-server and runs it. Usage: stubs/oneid-server/run.sh [port]   (default 8480)
set -e
here=$(cd "$(dirname "$0")" && pwd)
repo=${MAVEN_REPO:-$HOME/.m2/repository}
gson=$repo/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar
[ -f "$gson" ] || mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.10.1
out=$here/../../target/oneid-server
mkdir -p "$out"
javac -d "$out" -cp "$gson" "$here"/src/main/java/stub/oneid/*.java
exec java -cp "$out:$gson" -Doneid.data="$here/data" stub.oneid.OneIdServer "${1:-8480}"
