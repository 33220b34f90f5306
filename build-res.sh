#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class paths and runs aapt once over the app's resources and
# every library's, so that the app's R and each library's R share ids. Run by Maven (generate-sources).
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
rm -rf $T/aar-unpacked $T/generated-sources/r
mkdir -p $T/aar-unpacked $T/generated-sources/r $T/classes $T/test-classes
res_args=() packages=()
for aar in $T/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  unzip -q -o "$aar" -d "$dir"
  out=$T/test-classes
  if [ -f "$T/aars/main/$name.aar" ]; then
    out=$T/classes
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
