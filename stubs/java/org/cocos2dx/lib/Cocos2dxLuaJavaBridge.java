/*
 * 替身 (stand-in): the Cocos2d-x engine's Java-to-Lua bridge. There is no Lua VM here: a call is
 * printed, so that a run shows what Lua was told.
 */
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("Lua function " + luaFunctionId + " called with \"" + value + "\"");
        return 0;
    }
}
