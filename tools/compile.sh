#!/usr/bin/env bash
# Shared compile for parallel work: one Maven build at a time; the full log goes to target/compile.log
# and the errors to stdout (filtered by the optional pattern in $1).
cd "$(dirname "$0")/.."
exec 9>/tmp/king-build.lock
flock 9
mvn -B -o -q ${GOAL:-compile} > /tmp/king-compile.log 2>&1
rc=$?
cp /tmp/king-compile.log target/compile.log 2>/dev/null
grep -E "^\[ERROR\] (file|/)|error:|ERROR: " /tmp/king-compile.log | sed 's#file:///work/main/##' | grep -E "${1:-.}" | sort -u | head -${MAX:-150}
echo "exit $rc; $(grep -cE '^\[ERROR\] file' /tmp/king-compile.log) Kotlin errors in all"
