#!/usr/bin/env bash
# The start command (README "Start the app"): starts the app in Robolectric.
#   ./start.sh          start the app (a first start shows the agreement dialog)
#   ./start.sh accept   start it and tap Agree when the agreement dialog shows
#   ./start.sh fresh    forget the kept answer first, so this is a first start again
set -euo pipefail
cd "$(dirname "$0")"
accept=false
for arg in "$@"; do
  case $arg in
    accept) accept=true ;;
    fresh) rm -rf target/start ;;
    *) echo "usage: ./start.sh [fresh] [accept]" >&2; exit 2 ;;
  esac
done
./run-tests.sh -q -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.accept=$accept
