#!/bin/sh
# d2j-dex2jar.bat: launcher handing on to dex2jar's Dex2jarCmd (jars in lib/)
exec java -cp "$(dirname "$0")/lib/*" com.googlecode.dex2jar.tools.Dex2jarCmd "$@"
