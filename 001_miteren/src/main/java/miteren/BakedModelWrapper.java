package miteren;

import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelRotation;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.model.IModelState;

/**
 * Wrapper which wraps MiteRen baked models to be reloadable in IModel form.
 */
final class BakedModelWrapper implements IModel
{
	/**
	 * The model key.
	 */
	private ResourceKey model;
	
	/**
	 * The location string corresponding to the model key.
	 */
	private String location;
	
	/**
	 * Constructs a new wrapper for the given input.
	 * @param model the model data
	 * @param location the location
	 */
	public BakedModelWrapper(ResourceKey model, String location)
	{
		this.model = model;
		this.location = location;
	}
	
	/**
	 * Returns the textures to prepare/bake this model.
	 */
	@Override
	public final Collection getTextures() {
		// A set is used so that a texture referenced more than once yields only one location.
		Set<String> textures = new ObjectHashSet((byte) 0);
		try {
			BlockUtil.collectTextures((ModelContext) ThreadLocalHolder3.threadState.get(),
			                          model, location, textures);
		} catch (IOException e) {
			// The override cannot declare IOException, so a read failure is rethrown unchecked.
			throw new RuntimeException(e);
		}
		// With no textures an empty list is returned and no list is allocated.
		if (textures.isEmpty()) {
			return Collections.emptyList();
		} else {
			List<ResourceLocation> list = new ArrayList<ResourceLocation>(
			                                                 textures.size());
			for (String s : textures) {
				list.add(new ResourceLocation(s));
			}
			return list;
		}
	}
	
	/**
	 * Returns the default state for the given model.
	 */
	public final IModelState getDefaultState()
	{
		return ModelRotation.X0_Y0;
	}
	
	/**
	 * Creates a new model with re-textured elements based on the given input.
	 * 
	 * @param textures the textures to use for replacement
	 */
	@Override
	public final IModel retexture(ImmutableMap<String, String> textures)
	{
		// An empty map has nothing to replace, so the same instance is returned.
		if (textures.isEmpty()) {
			return this;
		} else {
			// Edits go to a new key built from the current one, so this wrapper's model stays
			// unchanged.
			ResourceKey resource = new ResourceKey(model);
			for (Map.Entry<String, String> e: textures.entrySet()) {
				String target = e.getKey();
				String replacement = e.getValue();
				// A key with a leading "#" is logged; it is only applied, with the prefix
				// stripped, when the replacement is empty and the map has no unprefixed entry for
				// the same key.
				if (target.startsWith("#")) {
					CodeUtil.log(Category.MODEL, "Retexturing %s with key " +
					                        "%s is a no-op (extra # prefix).",
					                    location, target);
					if (!replacement.isEmpty() ||
					        textures.containsKey(target = 
					                                target.substring(1))) {
						continue;
					}
				}
				BlockUtil.setTexture(resource, target, replacement);
			}
			return BlockUtil.buildModel(resource, location);			
		}
	}
	
	/**
	 * Returns the dependencies for the model, which are model locations
	 * referenced by this model.
	 */
	@Override
	public final Collection getDependencies() {
		byte[] data;
		// With no data there are no dependencies, so an empty list is returned.
		if ((data = model.bytes) == null) {
			return Collections.emptyList();
		} else {
			List<ResourceLocation> deps = new ArrayList<ResourceLocation>();
			ByteBuffer buffer = ByteBuffer.wrap(data);
			// Each record starts with a var-int position that the string is read from; the loop
			// needs at least one record, so data must not be empty.
			do {
				buffer.position(BlockUtil.readVarInt(buffer));
				String dep = BlockUtil.readString(buffer);
				deps.add(new ResourceLocation(dep));
			} while (buffer.hasRemaining());
			return deps;			
		}
	}
	
	/**
	 * Finally, bake the model according to the given parameters.
	 */
	@Override
	public final IBakedModel bake(IModelState state, VertexFormat format,
	                              Function textureMap) {
		// The default getter is passed on as null, so the baker can tell it apart from a custom
		// texture map.
		if (textureMap == ModelLoader.defaultTextureGetter()) {
			textureMap = null;
		}
		try {
			return BlockUtil.bakeModel((ModelContext) ThreadLocalHolder3.threadState.get(),
			                           model, location, textureMap);
		} catch (IOException e) {
			// A read failure is logged and the missing model is returned, so one broken model does
			// not stop the bake.
			CodeUtil.log(Category.MODEL, "Error processing IModel %s",
			    location, e.getMessage());
			return BlockUtil.missingBakedModel();
		}
	}
}
