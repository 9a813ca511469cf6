/*
 * Subclasses JPush's JCommonService without adding or changing any behaviour.
 */
package com.fentalio.hybrid.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
