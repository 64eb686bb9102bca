#!/usr/bin/env bash
# The start: runs the replacement server (stubs/server) and opens the app from its launcher activity
# in Robolectric, as a launcher would; prints what MainActivity shows and saves target/screenshot.png.
# usage: tools/start.sh [unit_code]   (a unit code opens that crossing, as a notification would; 1000 opens News)
cd "$(dirname "$0")/.." || exit 1
exec mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dunit_code="${1:-}"
