#!/bin/sh
# Stand-in for the notice server: serves notice.txt of this folder at
# http://localhost:8642/notice.txt (R.string.Main_Notice_URL) until stopped.
# With a command after it, serves only while that command runs and exits with its status.
[ $# -eq 0 ] && exec python3 -m http.server 8642 --bind 127.0.0.1 --directory "$(dirname "$0")"
python3 -m http.server 8642 --bind 127.0.0.1 --directory "$(dirname "$0")" >/dev/null 2>&1 &
server=$!
sleep 1
"$@"
status=$?
kill $server 2>/dev/null
exit $status
