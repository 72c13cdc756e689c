// Stand-in for the game's model bakery (host program, not rebuilt): the static model texts and the
// missing-model location that the mod reads (the texts in the game's form).
package net.minecraft.client.renderer.block.model;

public class ModelBakery {
	/** MODEL_MISSING */
	private static final ModelResourceLocation field_177604_a = new ModelResourceLocation("builtin/missing", "missing");
	/** MISSING_MODEL_MESH */
	private static final String field_188641_d = ("{'textures':{'particle':'missingno','missingno':'missingno'},'elements':[{'from':[0,0,0],'to':[16,16,16],"
			+ "'faces':{'down':{'uv':[0,0,16,16],'cullface':'down','texture':'#missingno'},'up':{'uv':[0,0,16,16],'cullface':'up','texture':'#missingno'},"
			+ "'north':{'uv':[0,0,16,16],'cullface':'north','texture':'#missingno'},'south':{'uv':[0,0,16,16],'cullface':'south','texture':'#missingno'},"
			+ "'west':{'uv':[0,0,16,16],'cullface':'west','texture':'#missingno'},'east':{'uv':[0,0,16,16],'cullface':'east','texture':'#missingno'}}}]}").replace('\'', '"');
	/** EMPTY_MODEL_RAW */
	private static final String field_188643_q = "{'elements':[]}".replace('\'', '"');
}
