/*
 * Shows a PopupMenu anchored on a view, either for plain strings or for FasTagClassList entries
 * listed by their description. Each menu item's id and order equal its index in the list, and the
 * click listeners use that id to index back into the list. One item can be marked as the current
 * choice, and a tap reports position, name and model through one of the two callbacks.
 */
package com.melvevia.graminsewa.Util.DropdownDialog;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.melvevia.graminsewa.Api.Object.FasTagClassList;

import java.util.ArrayList;

/**
 * Drop-down lists shown as a pop-up anchored on the tapped view. The chosen item's position, name
 * and model are handed back.
 */
public class DropDownDialog {
    private final Context context;

    public interface ClickDropDownItem {
        /**
         * model is the picked object. For the string list it is the string itself.
         */
        void onClick(int position, String name, Object model);
    }

    public interface ClickDropDownTag {
        void onClick(int position, String name, FasTagClassList model);
    }

    public DropDownDialog(Context context) {
        this.context = context;
    }

    /**
     * selectedPosition, when not -1, marks that item as the current choice.
     */
    private PopupMenu popup(View anchor, int selectedPosition, ArrayList<String> names) {
        // Item i gets id i and order i, which keeps the menu in list order and lets the listener
        // look up the item by id. Only the item at selectedPosition is checkable, so -1 or any
        // index past the end checks nothing.
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        for (int i = 0; i < names.size(); i++) {
            popupMenu.getMenu().add(Menu.NONE, i, i, names.get(i)).setCheckable(i == selectedPosition).setChecked(i == selectedPosition);
        }
        return popupMenu;
    }

    public void showDropDownPopup(View anchor, int selectedPosition, ArrayList<String> list, ClickDropDownItem clickDropDownItem) {
        PopupMenu popupMenu = popup(anchor, selectedPosition, list);
        popupMenu.setOnMenuItemClickListener(item -> {
            // Both name and model are the same string from the list.
            clickDropDownItem.onClick(item.getItemId(), list.get(item.getItemId()), list.get(item.getItemId()));
            // Returning true marks the click as handled.
            return true;
        });
        popupMenu.show();
    }

    public void showDropDownPopupTagClss(View anchor, int selectedPosition, ArrayList<FasTagClassList> list, ClickDropDownTag clickDropDownTag) {
        // names is built in list order, so index i in names and in list is the same tag class.
        ArrayList<String> names = new ArrayList<>();
        for (FasTagClassList tagClass : list) {
            names.add(tagClass.getDescription());
        }
        PopupMenu popupMenu = popup(anchor, selectedPosition, names);
        popupMenu.setOnMenuItemClickListener(item -> {
            // The callback gets the description as the name and the FasTagClassList entry at that
            // position as the model.
            clickDropDownTag.onClick(item.getItemId(), names.get(item.getItemId()), list.get(item.getItemId()));
            return true;
        });
        popupMenu.show();
    }
}
