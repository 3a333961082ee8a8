#!/bin/sh
# Called by exec-maven-plugin (generate-sources, cwd = ${basedir}) after maven-dependency-plugin
# copied all AARs to target/aar/: makes R and target/resources.ap_ with Debian's aapt.
set -e
T=target; G=$T/generated-sources/r
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
mkdir -p $G $T/classes
# ${applicationId} placeholder -> manifest package; this file is also Robolectric's android_merged_manifest
sed "s/\${applicationId}/$(pkg src/main/AndroidManifest.xml)/g" src/main/AndroidManifest.xml > $T/AndroidManifest.xml
RES="-S src/main/res"; EXTRA=""
for f in $T/aar/*.aar; do
  d=${f%.aar}; unzip -qo $f -d $d
  [ -d $d/res ] && RES="$RES -S $d/res"
  [ -s $d/R.txt ] && EXTRA="$EXTRA:$(pkg $d/AndroidManifest.xml)"
  unzip -qo $d/classes.jar -d $T/classes   # AAR classes onto javac + surefire classpath
done
# one resource table: app R plus the same R for every library package that has resources
aapt package -f -m --auto-add-overlay -M $T/AndroidManifest.xml $RES -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $G --extra-packages ${EXTRA#:} -F $T/resources.ap_
