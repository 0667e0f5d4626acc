/*
 * Enum with two constants, one for the up time direction and one for the down time direction.
 */
package com.veltevio.sdk.group.post2;

enum TimeDirection
{
  TIME_UP_DIRECTION,
  TIME_DOWN_DIRECTION;
}
