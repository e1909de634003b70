#!/usr/bin/env bash
# Shared test run for parallel work: one Maven build at a time (flock). Usage: tools/test.sh TestClass[#method]
# The full log goes to /tmp/king-test.log; the summary and failures are printed.
cd "$(dirname "$0")/.."
exec 9>/tmp/king-build.lock
flock 9
mvn -B -o test -Dtest="$1" -Dsurefire.failIfNoSpecifiedTests=false -Dsurefire.timeout=300 > /tmp/king-test.log 2>&1
rc=$?
grep -E "^\[ERROR\] (file|/)|error:|Tests run:|FAIL|<<<|Exception|expected" /tmp/king-test.log | sed 's#file:///work/main/##' | head -${MAX:-60}
echo "exit $rc (full log /tmp/king-test.log; reports in target/surefire-reports)"
