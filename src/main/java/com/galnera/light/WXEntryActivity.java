/*
 * Receives the social-sharing SDK's weixin callbacks; all of its behavior comes from the inherited
 * callback activity.
 */
package com.galnera.light;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
