package com.tencent.android.tpush.service.b;

class c implements Runnable {

    final b a_3;

    c(b task) {
        a_3 = task;
    }

    /**
     * Hands the values held by the enclosing task to the service.
     */
    @Override
    public void run() {
        // a_3's d, b_3 and c are read when run executes, not when this Runnable is built.
        a.access$1300(a_3.d, a_3.b_3, a_3.c);
    }

}
