/*
 * Per-row holder that caches the reply text view so recycled rows skip findViewById.
 */
package com.veltevio.sdk.group.post2;

import com.veltevio.sdk.group.widget.PostInfoResponseTextView;

class ResponseViewHolder
{
  PostInfoResponseTextView textView;
  final ResponseAdapter adapter;
  
  ResponseViewHolder(ResponseAdapter responseAdapter)
  {
    adapter = responseAdapter;
  }
}
