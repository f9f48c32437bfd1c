#!/usr/bin/env bash
# Starts the app as a phone user would: builds (one mvn call), starts the backend replacement on a free local port,
# then the phone runner pointed at it, reading your commands (README "Start"). The server stops when you quit.
set -euo pipefail
cd "$(dirname "$0")"
# The build gets no input (else it would eat the commands piped in) and writes to stderr.
mvn -q -B -Dstyle.color=never test-compile dependency:build-classpath \
    -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath < /dev/null >&2
cp="target/test-classes:target/classes:$(cat target/test.classpath)"
log=target/backend.log
: > "$log"
java -cp "$cp" backend.BackendServer 0 < /dev/null > "$log" 2>&1 &
server=$!
tailer=
trap 'kill $server $tailer 2>/dev/null || true' EXIT
until url=$(grep -o 'http://[^ ]*' "$log"); do
    kill -0 $server 2>/dev/null || { cat "$log" >&2; exit 1; }
    sleep 0.2
done
# The server's output (the reset PINs among it) shows on the terminal, beside the phone's answers.
tail -n +1 -f "$log" < /dev/null >&2 &
tailer=$!
java -Xmx3g -Drobolectric.usePreinstrumentedJars=false -Dalnono.api.url="$url" -cp "$cp" phone.PhoneRunner
