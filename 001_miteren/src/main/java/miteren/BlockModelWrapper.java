/*
 * Adapts a model path to Forge's IModel so the model loader can ask it for dependencies, textures
 * and a baked model. Dependencies and textures are both gathered from the BufferHolder through
 * BlockUtil into string sets, then turned into resource locations. Texture collection also needs
 * the calling thread's LocalState from ModelCache. Baking returns BlockUtil.loadBaked for the path
 * and works only with the default texture getter.
 */
package miteren;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.model.ModelRotation;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.model.IModelState;

final class BlockModelWrapper implements IModel {
	
	private BufferHolder loader;
	private boolean hasDefaultState;
	private String modelPath;
	
	public BlockModelWrapper(BufferHolder loader, String modelPath) {
		this.loader = loader;
		this.modelPath = modelPath;
		hasDefaultState = true;
	}
	
	/**
	 * X0_Y0 applies no rotation about either axis.
	 */
	@Override
	public final IModelState getDefaultState() {
		return ModelRotation.X0_Y0;
	}
	
	@Override
	public final Collection getDependencies() {
		Set<String> depSet = new ObjectHashSet((byte) 0);
		try {
			// Only the part after the first '#' is scanned. Without a '#', indexOf gives -1 and
			// substring(0) keeps the whole path; for example, "a#b" scans "b" and "a" scans "a".
			// An IOException is rethrown unchecked.
			BlockUtil.collectDependencies(loader, modelPath.substring(modelPath.indexOf(35) + 1), depSet);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		
		// Drops the model's own path so it is not reported as a dependency of itself.
		depSet.remove(modelPath.toString());
		
		if (depSet.isEmpty())
			return Collections.emptyList();
		else {
			List<ResourceLocation> list = new ArrayList<>(depSet.size());
			
			for (String val : depSet) {
				String location;
				// Names containing '#' carry a variant and become ModelResourceLocation; the rest
				// become plain ResourceLocation.
				if ((location = val).indexOf(35) == -1)
					list.add(new ResourceLocation(location));
				else
					list.add(new ModelResourceLocation(location));
			}
			
			return list;
		}
	}
	
	@Override
	public final Collection getTextures() {
		Set<String> texSet = new ObjectHashSet((byte) 0);
		try {
			// Textures are resolved with the current thread's LocalState from
			// ModelCache.threadState.
			BlockUtil.collectTextures(loader, modelPath, (LocalState) ModelCache.threadState.get(), texSet);
		}catch (IOException e) {
			throw new RuntimeException(e);
		}
		
		if (texSet.isEmpty())
			return Collections.emptyList();
		else {
			List<ResourceLocation> list = new ArrayList<>(texSet.size());
			for (String val : texSet) {
				list.add(new ResourceLocation(val));
			}
				
			return list;
		}
	}
	
	@Override
	public final IBakedModel bake(IModelState state, VertexFormat format, Function function) {
		// Forge's default texture getter counts the same as no getter. Any other getter, or
		// hasDefaultState being false, ends in UnsupportedOperationException; state and format are
		// never read.
		if (function == ModelLoader.defaultTextureGetter())
			function = null;
		if (hasDefaultState && function == null)
			return BlockUtil.loadBaked(modelPath);
		else
			throw new UnsupportedOperationException();
	}
}
