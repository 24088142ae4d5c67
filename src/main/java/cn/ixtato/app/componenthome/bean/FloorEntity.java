/*
 * Models a floor as a list of cards, each with a numeric type and a list of string-only items,
 * next to a status and a raw response string. isEmptyData reads only data.cards, so status and
 * responseJsonString play no part in it, and every nested level implements Serializable.
 */
package cn.ixtato.app.componenthome.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FloorEntity implements Serializable {

    public String status;
    public DataEntity data;
    public String responseJsonString;

    /**
     * Static and non-final, so one value is shared by every instance, and reassigning it moves
     * both thresholds in isEmptyData for all floors at once.
     */
    public static int errorSize = 5;

    /**
     * Treats the floor as empty unless it has at least {@code errorSize} cards
     * and fewer than {@code errorSize} of them are without items.
     */
    public boolean isEmptyData() {
        boolean is_empty = true;
        if (data != null && data.cards != null) {

            if (data.cards.size() >= errorSize) {

                int size = 0;

                for (int i = 0; i < data.cards.size(); i++) {

                    DataEntity.CardsEntity cardsEntity = data.cards.get(i);

                    // A card counts as without items when its list is null or has size zero. For
                    // example, 6 cards of which 2 lack items end with size 2, which is below 5, so
                    // the floor is not empty; 4 cards fail the size check above and stay empty.
                    if (cardsEntity.items != null && cardsEntity.items.size() > 0) {

                    } else {
                        size++;
                    }
                }

                if (size < errorSize) {
                    is_empty = false;
                }

            }
        } else {
            is_empty = true;
        }

        return is_empty;
    }

    public static class DataEntity implements Serializable {
        public ArrayList<CardsEntity> cards;

        public static class CardsEntity implements Serializable {

            public Integer type;
            public ArrayList<ItemsEntity> items;

            public static class ItemsEntity implements Serializable {

                public String titlePosition;
                public String content_type;
                public String sid;
                public String wordcolor;
                public String time;
                public String imgUrl;
                public String url;
                public String des;
                public String module;
                public String vid;

                public String stype;
                public String title;
                public String mtype;
                public String num;
                public String type;
            }
        }
    }
}
