/*
 * Carries one tap from SpanClickMovement to the HtmlTextView handlers as Message.obj: the spans
 * found at the tapped offset, the tapped TextView, and the image URL list for image taps.
 */
package com.velnonix.view.htmltextview;

import android.widget.TextView;

import java.util.ArrayList;

public  class SpanMessage  {
        /**
         * Holds the Object[] of spans found; receivers cast it back to an array.
         */
        private Object obj;
        private TextView view;
        /**
         * Set only for image taps; link-tap messages leave it null.
         */
        private ArrayList<String> imgUrls;

        public Object getObj() {
                return obj;
        }

        public void setObj(Object obj) {
                this.obj = obj;
        }

        public TextView getView() {
                return view;
        }

        public void setView(TextView view) {
                this.view = view;
        }

        public ArrayList<String> getImgUrls() {
                return imgUrls;
        }

        public void setImgUrls(ArrayList<String> imgUrls) {
                this.imgUrls = imgUrls;
        }

        @Override
        public String toString() {
                return "MessageSpan{" +
                        "obj=" + obj +
                        ", view=" + view +
                        ", imgUrls=" + imgUrls +
                        '}';
        }
}
