#!/bin/sh
# Run by exec-maven-plugin (phase generate-sources) from ${basedir}, after maven-dependency-plugin
# copied the AAR dependencies to target/aars/<scope>/*.aar.  Needs aapt, android-framework-res, unzip.
set -eu
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
rm -rf $T/aar

# 1. AAR code onto the class paths: javac and surefire read target/classes, surefire target/test-classes.
for aar in $T/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  dir=$T/aar/$scope/$(basename "$aar" .aar)
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  if [ "$scope" = test ]; then out=$T/test-classes; else out=$T/classes; fi
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d $out
done

# 2. Resources: the app's res first (it wins), then each non-test AAR's res as an overlay.
#    R.java for the app and for every library package that has an R.txt (its code reads <package>.R),
#    and for the library R classes that the code names and the tree lacks, and androidx.core.R
#    (flexbox calls androidx ViewCompat; its res is left out, its ids are in the app's res).
res="" pkgs=":com.brivezo.core:com.brivezo.ptr:com.brivezo.lib.qrcode:unnamed:com.m7.imkfsdk:androidx.core"
for dir in $T/aar/*/*; do
  case $dir in $T/aar/test/*|$T/aar/provided/*) continue ;; esac
  [ -z "$(ls -A "$dir/res" 2>/dev/null)" ] || res="$res -S $dir/res"
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case ":$pkgs:" in *":$pkg:"*) ;; *) pkgs="$pkgs:$pkg" ;; esac
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk $([ -d src/main/assets ] && echo -A src/main/assets) \
  --extra-packages "${pkgs#:}" \
  -J $T/generated-sources/r -F $T/resources.ap_
