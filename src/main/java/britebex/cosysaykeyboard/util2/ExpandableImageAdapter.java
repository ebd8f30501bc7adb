/*
 * Expandable list adapter in which group titles are headers and each child is an IndexPair: first
 * is the drawable resource drawn as a thumbnail, second is the id used to find the current
 * selection. The childId constructors locate that child with findPosition and store its group and
 * child indices. getChildView then highlights that child, and getGroupView expands its group
 * through the stored ExpandableListView the first time the group is drawn. The constructors chain
 * three to four to five arguments, and each adds one step.
 */
package britebex.cosysaykeyboard.util2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import britebex.keyboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableImageAdapter extends BaseExpandableListAdapter {
    private Context context;

    private List<String> groups;
    /**
     * Keyed by group title; getChildrenOf looks children up by title, so each title in groups
     * needs an entry here.
     */
    private HashMap<String, List<IndexPair>> childrenByGroup;
    /**
     * Set to -1 along with selectedChild when findPosition finds nothing, which means nothing is
     * highlighted or auto-expanded.
     */
    private int selectedGroup;
    private int selectedChild;
    /**
     * Becomes true after the first automatic expansion and is never reset.
     */
    private boolean selectedGroupExpanded;

    protected ExpandableImageAdapter(Context context, List<String> groups, HashMap<String, List<IndexPair>> childrenByGroup) {
        this.context = context;
        // The group list is copied, but the children map is kept as passed.
        this.groups = new ArrayList<>(groups);
        this.childrenByGroup = childrenByGroup;
    }

    /**
     * true picks first, the drawable resource; false picks second, the selection id.
     */
    public long getChildItemId(int groupPosition, int childPosition, Boolean isThemeRes) {
        return getChildItem(groupPosition, childPosition).select(isThemeRes);
    }

    public List<IndexPair> getChildrenOf(int groupPosition) {
        return childrenByGroup.get(getGroup(groupPosition));
    }

    public IndexPair getChildItem(int groupPosition, int childPosition) {
        return (IndexPair) getChild(groupPosition, childPosition);
    }

    /**
     * Scans map entries in HashMap order and returns the first child whose second equals childId,
     * as {group index, child index}, or {-1, -1} if none matches. Example: groups ["A","B"] with B
     * holding [(r1,5),(r2,7)] and childId 7 gives {1,1}. If the same id appears in two groups,
     * which one wins depends on map order.
     */
    public int[] findPosition(int childId) {
        for (Map.Entry<String, List<IndexPair>> entry : childrenByGroup.entrySet()) {
            String item = entry.getKey();
            List<IndexPair> children = entry.getValue();
            for (int childIndex = 0; childIndex < children.size(); childIndex++) {
                if (children.get(childIndex).getSecond() == childId) {
                    return new int[]{groups.indexOf(item), childIndex};
                }
            }
        }
        return new int[]{-1, -1};
    }

    /**
     * The third argument is ignored, and no change is notified, so views show the new selection
     * only when they are next redrawn.
     */
    public void setSelection(int selectedGroup, int selectedChild, boolean b) {
        this.selectedGroup = selectedGroup;
        this.selectedChild = selectedChild;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildrenOf(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Returns the drawable resource id of the child.
        return getChildItemId(groupPosition, childPosition, true);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        IndexPair item = (IndexPair) getChild(groupPosition, childPosition);
        // Recycled views may carry an earlier highlight, which is why both branches below set the
        // background.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.exlmages, null);
        }

        //highlights currently selected theme
        if (groupPosition == selectedGroup && childPosition == this.selectedChild) {
            convertView.setSelected(true);
            parent.addStatesFromChildren();
            parent.bringChildToFront(convertView);
            convertView.setBackgroundResource(R.color.settings_popup_current_theme_bg);
        } else {
            convertView.setBackgroundResource(R.color.settings_popup_theme_bg);
        }
        ImageView imageView = convertView
                .findViewById(R.id.companythumbnail);
        // first holds the drawable resource to show.
        imageView.setImageResource(item.getFirst());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getChildrenOf(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position itself is the id; hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.exgroup, null);
        }
        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setSelected(false);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        // listView must be set through the five-argument constructor before the selected group is
        // drawn. It is expanded on its first drawing only, so the user can collapse it.
        if (groupPosition == selectedGroup && !selectedGroupExpanded) {
            selectedGroupExpanded = true;
            listView.expandGroup(groupPosition);
            parent.setSelected(false);
        }
        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Marks the child whose second equals childId as selected; listView is still null at this
     * point.
     */
    protected ExpandableImageAdapter(Context context, List<String> groups, HashMap<String, List<IndexPair>> childrenByGroup, int childId) {
        this(context, groups, childrenByGroup);
        int[] position = findPosition(childId);
        selectedGroup = position[0];
        selectedChild = position[1];
    }

    private ExpandableListView listView = null;

    public ExpandableImageAdapter(Context context, List<String> groups, HashMap<String, List<IndexPair>> childrenByGroup, int childId, ExpandableListView listView) {
        this(context, groups, childrenByGroup, childId);
        // Assigned after the chained constructors, so findPosition runs without it; setSelection
        // then reapplies the indices just found.
        this.listView = listView;
        setSelection(selectedGroup, selectedChild, true);
    }
}
