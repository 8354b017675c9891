/*
 * Keeps chosen children of one static container above their siblings. Present marks a view with a
 * private Tag object. Refresh, posted to the container's queue, brings every tagged child to the
 * front in its current order. The hierarchy listener repeats this whenever a child is added, so
 * new children do not cover tagged ones.
 */
package com.solsatra.android.library.GLUtils;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TopLayer
  {
    private static ViewGroup container = null;
    
    /**
     * Must be called before Present, which posts on the container without a null check; it
     * replaces any hierarchy listener already set on the container.
     */
    public static void SetContainer(ViewGroup theContainer)
      { container = theContainer;
        container.setOnHierarchyChangeListener(new HierarchyChangeListener());
      }
    
    /**
     * Overwrites any tag the view already carried.
     */
    public static void Present(final View view)
      { view.setTag(new Tag());
        Refresh();
        
        // Queued after the Refresh post, so the presented view ends up above the other tagged
        // views.
        container.post(new Runnable() { public void run()
          { view.bringToFront();
            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT )      // older versions need an explicit redraw after bringToFront
              ((View)(view.getParent())).invalidate();
          }
        });
      }
    
    /**
     * Clearing the tag only stops later refreshes from lifting the view; it keeps its current
     * position.
     */
    public static void Dismiss(final View view)
      { view.setTag(null);
        Refresh();
      }
    
    private static void Refresh()
      { if( container != null )
          container.post(new Runnable() { public void run()
            { ArrayList<View> topViews = new ArrayList<View>();
              // Tagged views are collected first because bringToFront reorders the children, which
              // would shift indices during this loop.
              for(int i=0 ; i<container.getChildCount() ; i++)
                { View view = container.getChildAt(i);
                  if( view.getTag() instanceof Tag )
                    topViews.add(view);
                }
              for(View view : topViews)
                view.bringToFront();
            }
          });
      }
    
    private static class Tag { }
    
    private static class HierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener
      { public void onChildViewAdded(View parent, View child)
          { Refresh(); }
        public void onChildViewRemoved(View parent, View child)
          {  }
      }
  }
