#!/usr/bin/env bash
# Run by Maven (generate-sources), from the project's root, after the AARs are copied to
# target/aars: unpacks each AAR's classes into target/classes, compiles the app's resources and the
# libraries' with aapt into R.java and a resource APK, and tells Robolectric where manifest and APK are.
set -e
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
res=()
packages=""
for aar in $(find target/aars -name '*.aar' | sort); do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages="$packages:$(grep -o 'package="[^"]*' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" -J target/generated-sources/r -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zenmeto.elegantcontact\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
