#!/bin/sh
# Called by Maven in generate-sources: unpacks the AARs, makes R and the resource apk with aapt,
# and builds the native warp library of stubs/native with gcc. $1 is the JDK's home.
set -e
T=target
mkdir -p $T/aars $T/classes $T/generated-sources/r $T/native
RES=""
PKGS=""
for aar in $T/aar/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $T/classes
    done
  fi
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && PKGS="$PKGS:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${PKGS#:}" -J $T/generated-sources/r -F $T/resources.ap_
gcc -shared -fPIC -O2 -I"$1/include" -I"$1/include/linux" -o $T/native/librenrenFilter.so stubs/native/*.c
