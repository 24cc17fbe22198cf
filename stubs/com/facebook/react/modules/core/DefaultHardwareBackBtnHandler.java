// Stand-in for React Native's DefaultHardwareBackBtnHandler (react-native 0.20.1 is served, but
// its JS engine cannot load on the JVM).
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
