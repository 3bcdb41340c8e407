/*
 * Turns numbered requests from the Unity side into static calls on platform SDK classes that are
 * named only as strings and reached through Reflection. A request carries a function key that
 * picks the target class and method, a handle that identifies the caller, and a packed parameter
 * string whose values are read in order. Where a target method takes a callback, an
 * InvocationHandler proxy is built for the named callback type, and its invoke translates SDK
 * method names into UnityMessage replies sent back with the same handle. No reply is sent while
 * the switch runs; every reply comes later from inside a proxy handler.
 */
package com.milevo.hsp.unity;

import com.ixrorio.hsp.HSPResult;

/**
 * Holds no fields; all the state a callback needs is the handle captured in its handler.
 */
public class HspSupportPlatform {

    /**
     * Platform별 특화 호출방식 처리.
     *
     * @param funcKey int 처리할 기능 구간.
     * @param handle int 콜백 핸들
     * @param paramMsg String 파라미터 스트링
     */
    public static void hspSupportPlatformCall(int funcKey, final int handle, String paramMsg) {
        // Parsed once for every key, even keys that read no values or fall to default; cases read
        // fields with successive get calls, so the order of reads must match the order in which
        // the caller packed them.
        UnityMessage params = new UnityMessage();
        params.setMessage(paramMsg);

        // Keys 0 through 28 each map to one static call; any other key does nothing and sends no
        // reply.
        switch (funcKey) {
            case 0: {
                // Registers a change-account listener: the proxy stands in for the ChangeAccountCB
                // type named to proxyHandler, and its handler keeps the final handle, so a
                // callback fired long after this method returns still reaches the same caller.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.baidu.HSPBaidu",
                        "setChangeAccountCB",
                        Reflection.proxyHandler(
                                "com.toastgame.hsp.baidu.HSPBaidu",
                                "ChangeAccountCB",
                                new java.lang.reflect.InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {

                                        // Built before the name check, so it is created even when
                                        // nothing is sent.
                                        UnityMessage msg = new UnityMessage("OnEventCall");
                                        if (method.getName().equals("onChangeAccountSuccess")) {
                                            // Success replies with result code 0 under the event
                                            // OnEventCall.
                                            msg.sendMessage(handle, HSPResult.getResult("ETC", 0));
                                        } else if (method.getName().equals("onChangeAccountFailed")) {
                                            // Failure replies with code 1; these two codes are
                                            // what the caller must tell apart.
                                            msg.sendMessage(handle, HSPResult.getResult("ETC", 1));
                                        }
                                        // null is returned for every intercepted method, which
                                        // fits callback methods declared void.
                                        return null;
                                    }
                                }
                        )
                );
                break;
            }
            case 1: {
                // Plain call with no arguments and no reply, on the same class as key 0.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.baidu.HSPBaidu",
                        "closeFloatView"
                );
                break;
            }

            case 2: {
                // Same class again; key 24 does the matching cleanup on another class but calls
                // releaseMemory instead of destroyMemory.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.baidu.HSPBaidu",
                        "destroyMemory"
                );
                break;
            }

            case 3: {
                // Same no-argument call as key 1, aimed at a different class.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.toast360.HSP360",
                        "closeFloatView"
                );
                break;
            }

            case 4: {
                // Shows a quit popup; only an onQuit callback answers, with the event onCompleted
                // and a null result, unlike the OnEventCall replies of the account listeners.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.toast360.HSP360",
                        "showQuitPopup",
                        Reflection.proxyHandler(
                                "com.toastgame.hsp.toast360.HSP360",
                                "QuitCB",
                                new java.lang.reflect.InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                                        // Any other method called on the QuitCB proxy sends
                                        // nothing.
                                        if (method.getName().equals("onQuit")) {
                                            UnityMessage msg = new UnityMessage("onCompleted");
                                            msg.sendMessage(handle, null);
                                        }
                                        return null;
                                    }
                                }
                        )
                );
                break;
            }

            case 5: {
                // Same quit pattern as key 4; keys 9, 17, 27 and 28 repeat it for other classes.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.uc.HSPUc",
                        "showQuitPopup",
                        Reflection.proxyHandler(
                                "com.toastgame.hsp.uc.HSPUc",
                                "QuitCB",
                                new java.lang.reflect.InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                                        if (method.getName().equals("onQuit")) {
                                            UnityMessage msg = new UnityMessage("onCompleted");
                                            msg.sendMessage(handle, null);
                                        }
                                        return null;
                                    }
                                }
                        )
                );
                break;
            }

            case 6: {
                // Zone id is read before role name; keys 20 and 22 read their fields in other
                // orders, so each key has its own packing order.
                String zoneId = params.getStringValue();
                String roleName = params.getStringValue();
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.bilibili.HSPBiliBili",
                        "notifyZone",
                        zoneId, roleName
                );
                break;
            }

            case 7: {
                // Another no-argument cleanup call with no reply.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.flyme.HSPFlyme",
                        "destroyMemory"
                );
                break;
            }

            case 8: {
                // The parsed flag is passed straight to activateFloatView; keys 15, 18, 21 and 23
                // send the same call to other classes.
                boolean enable = params.getBoolValue();
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.flyme.HSPFlyme",
                        "activateFloatView",
                        enable
                );
                break;
            }

            case 9: {
                // Quit pattern of key 4, for another class.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp._37.HSP37",
                        "showQuitPopup",
                        Reflection.proxyHandler(
                                "com.toastgame.hsp._37.HSP37",
                                "QuitCB",
                                new java.lang.reflect.InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                                        if (method.getName().equals("onQuit")) {
                                            UnityMessage msg = new UnityMessage("onCompleted");
                                            msg.sendMessage(handle, null);
                                        }
                                        return null;
                                    }
                                }
                        )
                );
                break;
            }

            case 10: {
                // Same reply mapping as key 0, but this class registers through
                // setChangeAccountListener rather than setChangeAccountCB.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp._37.HSP37",
                        "setChangeAccountListener",
                        Reflection.proxyHandler(
                                "com.toastgame.hsp._37.HSP37",
                                "ChangeAccountCB",
                                new java.lang.reflect.InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                                        UnityMessage msg = new UnityMessage("OnEventCall");
                                        if (method.getName().equals("onChangeAccountSuccess")) {
                                            msg.sendMessage(handle, HSPResult.getResult("ETC", 0));
                                        } else if (method.getName().equals("onChangeAccountFailed")) {
                                            msg.sendMessage(handle, HSPResult.getResult("ETC", 1));
                                        }
                                        return null;
                                    }
                                }
                        )
                );
                break;
            }

            case 11: {
                // Account invalidation listener: only onAccountInvalidate replies, with the event
                // OnEventCall and a null result, so the caller receives no result code.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.bilibili.HSPBiliBili",
                        "setAccountInvalidateCB",
                        Reflection.proxyHandler(
                                "com.toastgame.hsp.bilibili.HSPBiliBili",
                                "AccountInvalidateCB",
                                new java.lang.reflect.InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                                        // Created on every proxy call but sent only for the
                                        // matching name.
                                        UnityMessage msg = new UnityMessage("OnEventCall");
                                        if (method.getName().equals("onAccountInvalidate")) {
                                            msg.sendMessage(handle, null);
                                        }
                                        return null;
                                    }
                                }
                        )
                );
                break;
            }

            case 12: {
                // Java evaluates arguments left to right, so the seven strings and then the int
                // are taken from params in exactly this order; reordering these arguments changes
                // which value lands in which parameter.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.otakuchannel.HSPOtakuChannel",
                        "sendRoleInfo",
                        params.getStringValue(),
                        params.getStringValue(),
                        params.getStringValue(),
                        params.getStringValue(),
                        params.getStringValue(),
                        params.getStringValue(),
                        params.getStringValue(),
                        params.getIntValue()
                );
                break;
            }

            case 13: {
                // Quit popup whose reply differs from key 4: it carries a result code under
                // OnEventCall instead of onCompleted with null.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.otakuchannel.HSPOtakuChannel",
                        "showQuitPopup",
                        Reflection.proxyHandler(
                                "com.toastgame.hsp.otakuchannel.HSPOtakuChannel",
                                "QuitCB",
                                new java.lang.reflect.InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                                        if( method.getName().equals( "onQuit") ) {
                                            // The first callback argument goes through toString
                                            // and Boolean.valueOf, which is true only for the text
                                            // true in any letter case, so a Boolean true gives
                                            // true and anything else false; args must hold at
                                            // least one element here.
                                            boolean hasQuitPopup = Boolean.valueOf(args[0].toString());
                                            UnityMessage msg = new UnityMessage("OnEventCall");
                                            HSPResult result;
                                            // true maps to code 0 and false to code 1, e.g.
                                            // onQuit(true) replies 0.
                                            if (hasQuitPopup) {
                                                result = HSPResult.getResult("ETC", 0);
                                            }
                                            else {
                                                result = HSPResult.getResult("ETC", 1);
                                            }
                                            // Sent with the caller's handle once for each onQuit
                                            // call.
                                            msg.sendMessage(handle, result);
                                        }
                                        return null;
                                    }
                                }));
                break;
            }

            case 14: {
                // Logout listener that replies only to onLogoutGame, with the event OnEventCall
                // and a null result.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.otakuchannel.HSPOtakuChannel",
                        "setFloatViewLogoutCB",
                        Reflection.proxyHandler(
                                "com.toastgame.hsp.otakuchannel.HSPOtakuChannel",
                                "LogoutGameCB",
                                new java.lang.reflect.InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                                        if (method.getName().equals("onLogoutGame")) {
                                            UnityMessage msg = new UnityMessage("OnEventCall");
                                            msg.sendMessage(handle, null);
                                        }
                                        return null;
                                    }
                                }
                        )
                );
                break;
            }

            case 15: {
                boolean enable= params.getBoolValue();
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.wandou.HSPWandou",
                        "activateFloatView",
                        enable
                );
                break;
            }
            case 16: {
                // Same logout reply as key 14, but this class's callback method is named onLogout,
                // so the name checked differs.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.wandou.HSPWandou",
                        "setFloatViewLogoutCB",
                        Reflection.proxyHandler(
                                "com.toastgame.hsp.wandou.HSPWandou",
                                "LogoutGameCB",
                                new java.lang.reflect.InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                                        if( method.getName().equals( "onLogout") ) {
                                            UnityMessage msg = new UnityMessage("OnEventCall");
                                            msg.sendMessage(handle, null);
                                        }
                                        return null;
                                    }
                                }
                        )
                );
                break;
            }
            case 17: {
                // Quit pattern of key 4; the reply is sent only for onQuit.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.anzhi.HSPAnzhi",
                        "showQuitPopup",
                        Reflection.proxyHandler(
                                "com.toastgame.hsp.anzhi.HSPAnzhi",
                                "QuitCB",
                                new java.lang.reflect.InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                                        if( method.getName().equals( "onQuit") ) {

                                            UnityMessage msg = new UnityMessage("onCompleted");
                                            msg.sendMessage(handle, null);
                                        }
                                        return null;
                                    }
                                }
                        )
                );
                break;
            }

            case 18: {
                // Float view flag for the class used by keys 17, 19 and 20.
                boolean enable= params.getBoolValue();
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.anzhi.HSPAnzhi",
                        "activateFloatView",
                        enable
                );
                break;
            }
            case 19: {

                // Change-account mapping identical to key 0: success gives 0, failure gives 1.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.anzhi.HSPAnzhi",
                        "setChangeAccountCB",
                        Reflection.proxyHandler(
                                "com.toastgame.hsp.anzhi.HSPAnzhi",
                                "ChangeAccountCB",
                                new java.lang.reflect.InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {

                                        UnityMessage msg = new UnityMessage("OnEventCall");
                                        if (method.getName().equals("onChangeAccountSuccess")) {
                                            msg.sendMessage(handle, HSPResult.getResult("ETC", 0));
                                        } else if (method.getName().equals("onChangeAccountFailed")) {
                                            msg.sendMessage(handle, HSPResult.getResult("ETC", 1));
                                        }
                                        return null;
                                    }
                                }
                        )
                );
                break;
            }
            case 20: {
                // Reads role name, role level, then zone id; the zone comes last here, unlike keys
                // 6 and 22.
                String roleName = params.getStringValue();
                String roleLevel = params.getStringValue();
                String zoneId = params.getStringValue();
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.anzhi.HSPAnzhi",
                        "sendRoleInfo",
                        roleName, roleLevel, zoneId
                );
                break;
            }
            case 21: {
                // Float view flag for the class used by keys 22 and 28.
                boolean enable= params.getBoolValue();
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.oppo.HSPOppo",
                        "activateFloatView",
                        enable
                );
                break;
            }
            case 22: {
                // Zone id, role name and level, in that order, all passed as strings.
                String zoneId = params.getStringValue();
                String roleName = params.getStringValue();
                String level = params.getStringValue();
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.oppo.HSPOppo",
                        "sendRoleInfo",
                        zoneId, roleName, level
                );
                break;
            }
            case 23: {
                boolean enable= params.getBoolValue();
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.huawei.HSPHuawei",
                        "activateFloatView",
                        enable
                );
                break;
            }
            case 24: {
                // No-argument call to releaseMemory, with no reply.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.huawei.HSPHuawei",
                        "releaseMemory"
                );
                break;
            }
            case 25: {
                // Change-account mapping identical to key 0, for the class used by keys 23, 24 and
                // 26.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.huawei.HSPHuawei",
                        "setChangeAccountCB",
                        Reflection.proxyHandler(
                                "com.toastgame.hsp.huawei.HSPHuawei",
                                "ChangeAccountCB",
                                new java.lang.reflect.InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                                        UnityMessage msg = new UnityMessage("OnEventCall");
                                        if( method.getName().equals( "onChangeAccountSuccess") ) {
                                            msg.sendMessage(handle, HSPResult.getResult("ETC", 0));
                                        }else if( method.getName().equals( "onChangeAccountFailed") ) {
                                            msg.sendMessage(handle, HSPResult.getResult("ETC", 1));
                                        }
                                        return null;
                                    }
                                }
                        )
                );
                break;
            }
            case 26: {
                String roleName = params.getStringValue();
                String level = params.getStringValue();
                String area = params.getStringValue();
                String gang = params.getStringValue();

                Reflection.callStaticMethod(
                        "com.toastgame.hsp.huawei.HSPHuawei",
                        "sendRoleInfo",
                        roleName, level, area, gang
                );
                break;
            }

            case 27: {
                // Quit pattern of key 4, on the class used by keys 0 to 2.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.baidu.HSPBaidu",
                        "showQuitPopup",
                        Reflection.proxyHandler(
                                "com.toastgame.hsp.baidu.HSPBaidu",
                                "QuitCB",
                                new java.lang.reflect.InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                                        if( method.getName().equals( "onQuit") ) {
                                            UnityMessage msg = new UnityMessage("onCompleted");
                                            msg.sendMessage(handle, null);
                                        }
                                        return null;
                                    }
                                }
                        )
                );
                break;
            }
            case 28: {
                // Quit pattern of key 4, on the class used by keys 21 and 22.
                Reflection.callStaticMethod(
                        "com.toastgame.hsp.oppo.HSPOppo",
                        "showQuitPopup",
                        Reflection.proxyHandler(
                                "com.toastgame.hsp.oppo.HSPOppo",
                                "QuitCB",
                                new java.lang.reflect.InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                                        if( method.getName().equals( "onQuit") ) {
                                            UnityMessage msg = new UnityMessage("onCompleted");
                                            msg.sendMessage(handle, null);
                                        }
                                        return null;
                                    }
                                }
                        )
                );
                break;
            }
            // Unknown keys end here without a call or a reply, although params has already been
            // parsed.
            default:
                break;
        }
    }

}
