package app.client.mobile.recents.storage;

import com.symerex.client.personalization.objectbox.RecentsData_;
import com.symerex.client.personalization.objectbox.SearchRecentsData_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * The personalization store: its model (the entities RecentsData and SearchRecentsData with the
 * entity and property ids of their {@code X_} classes) and the builder that opens it.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(RecentsData_.__INSTANCE);
        builder.entity(SearchRecentsData_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(3, 6208410356186352201L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        EntityBuilder entityBuilder;

        entityBuilder = modelBuilder.entity("RecentsData");
        entityBuilder.id(2, 3519327442158713604L).lastPropertyId(12, 7124512207349618231L);
        entityBuilder.property("id", PropertyType.Long).id(1, 5260179254346231918L).flags(PropertyFlags.ID);
        entityBuilder.property("ref_id", PropertyType.String).id(2, 1848035924461350571L);
        entityBuilder.property("ref_type", PropertyType.String).id(3, 8713402164523917540L);
        entityBuilder.property("duration", PropertyType.String).id(4, 2276155810376450396L);
        entityBuilder.property("current_stream_position", PropertyType.String).id(5, 4032684297310559723L);
        entityBuilder.property("created_time", PropertyType.Long).id(6, 6641097402811985232L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("server_confirmed", PropertyType.Bool).id(7, 1133904587512246815L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("completed", PropertyType.Bool).id(8, 5987401331622490107L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("category", PropertyType.String).id(9, 3357751245803370482L);
        entityBuilder.property("em_format", PropertyType.String).id(10, 8094420731906257370L);
        entityBuilder.property("percent_completed", PropertyType.String).id(11, 2703569823125498830L);
        entityBuilder.property("profile_id", PropertyType.String).id(12, 7124512207349618231L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("SearchRecentsData");
        entityBuilder.id(3, 6208410356186352201L).lastPropertyId(4, 4478016339260154729L);
        entityBuilder.property("id", PropertyType.Long).id(1, 1592208737751324403L).flags(PropertyFlags.ID);
        entityBuilder.property("keyword", PropertyType.String).id(2, 8859066125032457018L);
        entityBuilder.property("modified_time", PropertyType.Long).id(3, 3916170880247811366L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("profile_id", PropertyType.String).id(4, 4478016339260154729L);
        entityBuilder.entityDone();

        return modelBuilder.build();
    }
}
