/*
 * Mutable holder for height, width, gravity and left and top margins, tied to one PostInfoView.
 */
package com.veltevio.sdk.group.post2;

class LayoutMetrics
{
  int height;
  final PostInfoView panel;
  int width;
  int gravity;
  int marginLeft;
  int marginTop;
  
  LayoutMetrics(PostInfoView postInfoView)
  {
    panel = postInfoView;
  }
}
