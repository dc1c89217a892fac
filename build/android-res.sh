#!/usr/bin/env bash
# Android side of the build, with Debian's aapt:
#  1. the AARs' classes into target/classes (test-scope ones into target/test-classes);
#  2. the support libraries' resources pinned at entries 0x0c00+ (the same ids in every APK, one R class each);
#  3. each plugin's resources APK (its given R.java pinned by res/values/public.xml) + plugins.json;
#  4. the host's R.java and resources APK, with its assets, the plugins and the app store stand-in
#     (stubs/appstore, thirdparty_app/), and Robolectric's test_config.
set -euo pipefail
BUILD=$1; FRAMEWORK=$2; ROOT=$(cd "$(dirname "$0")/.." && pwd)
JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar
AARS="$BUILD/aars"; EXPLODED="$BUILD/aar"; GEN="$BUILD/generated-sources/aapt"
SUPPORT="$BUILD/support-res/values"; PLUGINS="$BUILD/plugin-assets/plugins"
mkdir -p "$EXPLODED" "$BUILD/classes" "$BUILD/test-classes/com/android/tools" "$GEN" "$SUPPORT" "$PLUGINS" "$BUILD/aapt-r-check"
res_args=(); pkgs=()
shopt -s nullglob
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar); dir="$EXPLODED/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && "$JAR" xf "$aar")
    dest="$BUILD/classes"; case "$name" in androidx.test.*|androidx.tracing.*) dest="$BUILD/test-classes";; esac
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do [ -f "$j" ] && (cd "$dest" && "$JAR" xf "$j"); done
    rm -rf "$dest/META-INF"; touch "$dir/.done"
  fi
  case "$name" in androidx.*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
# support resources: the plugins' type numbers, entries from 0x0c00 up (above every given plugin id)
{ grep -ohs '<style name="[^"]*"' "$EXPLODED"/*/res/values/*.xml | sed 's/<style name="\(.*\)"/style \1/'
  cat "$EXPLODED"/*/R.txt; } | awk '
  $1 == "style" { key = $2; gsub(/\./, "_", key); styles[key] = $2; next }
  BEGIN { split("attr drawable layout anim id color dimen string style integer bool", t, " ");
          for (i in t) type[t[i]] = i; print "<resources>" }
  $1 == "int" && $2 != "styleable" && !(($2 "/" $3) in seen) {
    seen[$2 "/" $3] = 1; if (!($2 in type)) type[$2] = 12 + n++
    name = $3; if ($2 == "style") { if (!($3 in styles)) next; name = styles[$3] }
    if ($2 == "id") ids = ids "  <item type=\"id\" name=\"" $3 "\"/>\n"
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x%04x\"/>\n", $2, name, type[$2], 3072 + next_[$2]++ }
  END { printf "%s</resources>\n", ids }' > "$SUPPORT/support_public.xml"
common=(-I "$FRAMEWORK" --auto-add-overlay "${res_args[@]}" -S "$BUILD/support-res")
extra=(); [ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
# plugins: APK + a line of plugins.json each (class, file, folder of its manifest[, plugin name: else
# its package]); a plugin without res/ (the player builds its views in code) is its manifest alone
host_version=$(sed -n 's/.*android:versionCode="\([0-9]*\)".*/\1/p' "$ROOT/002_tv/src/main/AndroidManifest.xml" | head -1)
entries=""
for spec in "home:ifahomea.apk:001_tv/src/main" "news:newsclient.apk:003_pelbevex/src/main" \
    "player:icntvplayer.apk:003_pelbevex/src/player:icntvplayer" \
    "wechat:icntvwechat.apk:stubs/wechat:icntvwechat"; do
  IFS=: read -r cls file src name <<< "$spec"
  part=${src%%/*}
  [ -f "$ROOT/$src/AndroidManifest.xml" ] || continue
  if [ -d "$ROOT/$src/res" ]; then
    mkdir -p "$BUILD/aapt-r-check/$part"
    assets=(); [ -d "$ROOT/$src/assets" ] && assets=(-A "$ROOT/$src/assets")
    # a support resource whose name the plugin pins itself keeps the plugin's id there
    mkdir -p "$BUILD/support-res-$part/values"
    awk 'NR == FNR { if (match($0, /type="[^"]*" name="[^"]*"/)) own[substr($0, RSTART, RLENGTH)] = 1; next }
         !(match($0, /type="[^"]*" name="[^"]*"/) && (substr($0, RSTART, RLENGTH) in own))' \
      "$ROOT/$src/res/values/public.xml" "$SUPPORT/support_public.xml" \
      > "$BUILD/support-res-$part/values/support_public.xml"
    aapt package -f -m -J "$BUILD/aapt-r-check/$part" -M "$ROOT/$src/AndroidManifest.xml" \
      -S "$ROOT/$src/res" -I "$FRAMEWORK" --auto-add-overlay "${res_args[@]}" \
      -S "$BUILD/support-res-$part" "${assets[@]}" -F "$PLUGINS/$file"
  else
    aapt package -f -M "$ROOT/$src/AndroidManifest.xml" -I "$FRAMEWORK" -F "$PLUGINS/$file"
  fi
  md5=$(md5sum "$PLUGINS/$file" | cut -d' ' -f1)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$ROOT/$src/AndroidManifest.xml" | head -1)
  entries="$entries${entries:+,}{\"className\":\"$cls\",\"totalCount\":1,\"plugins\":[{\"fileName\":\"$file\",\"md5\":\"$md5\",\"pluginName\":\"${name:-$pkg}\",\"type\":\"core\",\"pluginVersionCode\":1,\"pluginVersionName\":\"1.0\",\"status\":1}]}"
done
count=$(grep -o '"className"' <<< "$entries" | wc -l || true)
echo "{\"appName\":\"tvassist\",\"appVersionCode\":$host_version,\"versionTime\":20261217000000,\"totalCount\":$count,\"classes\":[$entries]}" > "$PLUGINS/plugins.json"
# the app store stand-in (its manifest alone), which the host hands to the installer
mkdir -p "$BUILD/plugin-assets/thirdparty_app"
aapt package -f -M "$ROOT/stubs/appstore/AndroidManifest.xml" -I "$FRAMEWORK" \
  -F "$BUILD/plugin-assets/thirdparty_app/ifa_app_store.apk"
# host
aapt package -f -m -J "$GEN" -M "$ROOT/002_tv/src/main/AndroidManifest.xml" -S "$ROOT/002_tv/src/main/res" \
  "${common[@]}" "${extra[@]}" -A "$ROOT/002_tv/src/main/assets" -A "$BUILD/plugin-assets" -F "$BUILD/host-res.apk"
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/002_tv/src/main/AndroidManifest.xml
android_resource_apk=$BUILD/host-res.apk
android_custom_package=tv.pelbevex.ott
PROPS
