#!/bin/bash
set -e
T=target; rm -rf $T/aarx; mkdir -p $T/aarx $T/classes $T/generated-sources/r
S=(-S src/main/res); P=()
for a in $T/aar/*.aar; do n=$(basename $a .aar); mkdir -p $T/aarx/$n; unzip -qo $a -d $T/aarx/$n
  [ -f $T/aarx/$n/classes.jar ] && unzip -qo $T/aarx/$n/classes.jar -d $T/classes
  case $n in *-28.0.0) continue;; esac   # old support libraries: classes only, their resources clash with androidx
  if [ -d $T/aarx/$n/res ] && [ -n "$(ls -A $T/aarx/$n/res)" ]; then
    find $T/aarx/$n/res -path '*/values*' -name '*.xml' -exec perl -pi -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g' {} +
    S+=(-S $T/aarx/$n/res); fi
  pk=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aarx/$n/AndroidManifest.xml | head -1); [ -n "$pk" ] && [ -s $T/aarx/$n/R.txt ] && P+=($pk)
done
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${S[@]}" --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
