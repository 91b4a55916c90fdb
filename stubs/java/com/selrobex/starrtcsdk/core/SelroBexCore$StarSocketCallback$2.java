// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): the parent of the
// first commit's SelroBexCore$StarSocketCallback$2$1: hands one voip message to the core, on the
// core's handler when it has one.
package com.selrobex.starrtcsdk.core;

import com.selrobex.starrtcsdk.core.im.message.XHIMMessage;

class SelroBexCore$StarSocketCallback$2
  implements Runnable
{
  final SelroBexCore.StarSocketCallback callback;
  final XHIMMessage message;

  SelroBexCore$StarSocketCallback$2(SelroBexCore.StarSocketCallback callback, XHIMMessage message)
  {
    this.callback = callback;
    this.message = message;
  }

  @Override
  public void run()
  {
    Runnable delivery = new SelroBexCore$StarSocketCallback$2$1(this);
    if (this.callback.core.handler != null) {
      this.callback.core.handler.post(delivery);
    } else {
      delivery.run();
    }
  }
}
