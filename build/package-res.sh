#!/usr/bin/env bash
# Puts the AARs' classes.jar into the class folder (Maven puts no AAR on a class path; the test-only
# androidx monitor jar goes on surefire's class path), then lets
# Debian's aapt package the manifest, res/ and assets/ for Robolectric and write the R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
aar=target/aar
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p target/generated-sources/r target/classes target/test-classes/com/android/tools
for a in support-v4 menudrawer slider monitor; do
    mkdir -p $aar/$a && (cd $aar/$a && jar xf ../$a.aar)
done
mkdir -p $aar/pulltorefresh && (cd $aar/pulltorefresh && jar xf ../pulltorefresh.apklib)
for j in support-v4/classes.jar support-v4/libs/internal_impl-21.0.3.jar menudrawer/classes.jar slider/classes.jar; do
    (cd target/classes && jar xf ../aar/$j)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
    -S $aar/slider/res -S $aar/menudrawer/res -S $aar/pulltorefresh/res -A src/main/assets -I $framework \
    --extra-packages net.simonvt.menudrawer:com.daimajia.slider.library:com.handmark.pulltorefresh.library \
    -J target/generated-sources/r -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zenvalor\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
