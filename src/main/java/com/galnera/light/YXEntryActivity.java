/*
 * Receives the social-sharing SDK's yixin callbacks; all of its behavior comes from the inherited
 * callback activity.
 */
package com.galnera.light;

import com.umeng.socialize.yixin.controller.activity.YXCallbackActivity;

public class YXEntryActivity extends YXCallbackActivity  {

}
