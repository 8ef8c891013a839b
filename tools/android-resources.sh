#!/usr/bin/env bash
# Build step (run by pom.xml in generate-sources): unpacks the AARs that maven-dependency-plugin
# copied, puts their classes on the class paths, compiles the resources and assets with aapt into
# R.java and target/resources.ap_, and tells Robolectric where the app is.
set -euo pipefail
t=$1
cd "$(dirname "$0")/.."

unpack() { # $1: folder of AARs, $2: where their classes go
  for aar in "$1"/*.aar; do
    d="$t/aar/unpacked/$(basename "$aar" .aar)"
    rm -rf "$d" && mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    echo "$d"
  done
}

mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
unpack "$t/aar/test" "$t/test-classes" > /dev/null
packages=()
res=()
for d in $(unpack "$t/aar/main" "$t/classes"); do
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ]; then
    # aapt v1 does not know the short form <id name="x"/>.
    find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.gmail.bunterdickhaeuter.verbos
EOF
