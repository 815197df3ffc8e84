#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AAR dependencies (classes into
# target/classes, test-only ones into target/test-classes) and runs Debian's aapt to make R and the
# resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
unpack() { # $1 = aar, $2 = classes folder
  local d="$t/aar/$(basename "$1" .aar)"
  if [ ! -d "$d" ]; then
    unzip -qo "$1" -d "$d"
    if [ -d "$d/res/values" ]; then
      sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$d"/res/values/*.xml
    fi
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"); fi
}
res_args=(); pkgs=()
list() { tr ':' '\n' < "$t/$1"; echo; }
while read -r a; do
  if [ -n "$a" ]; then unpack "$a" "$t/classes"; fi
done < <(list aar-main.txt)
main=$(list aar-main.txt)
while read -r a; do
  if [ -n "$a" ] && ! grep -qxF "$a" <<< "$main"; then unpack "$a" "$t/test-classes"; fi
done < <(list aar-test.txt)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
  -A src/main/assets --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
