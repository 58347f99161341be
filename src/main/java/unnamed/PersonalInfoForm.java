/*
 * Shows a personal-information panel and holds the province and city pickers that belong to it.
 * The constructor loads the saved settings, wraps the title to the screen width, and builds both
 * pickers from the saved province and city indexes; paint then draws the wrapped title inside a
 * framed box. Each row of cityNames lists the cities of the province at the same index in
 * provinceNames, so the two arrays must stay parallel, with 34 entries each. releaseForm drops the
 * input form and its controls, while the pickers and wrapped lines remain.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * 个人信息 
 */
public final class PersonalInfoForm {
	
	/**
	 * Wrapped once in the constructor, so changing title afterwards does not change infoLines.
	 */
	private String title = "Личная информация";
	
	// 父类引用
	GameContext owner;
	/**
	 * Copied from owner once, at construction.
	 */
	MainCanvas canvas;
	
	/** 输入表单 */
	Form form;
	TextField inputField;
	Command cancelCommand;
	Command okCommand;
	
    /** 省份选择列表 */
    ChoiceList provincePicker;
    ChoiceList cityPicker;
    /** 选择列表状态 */
    public byte pickerState;
    
    public boolean enabled = true;
    int lineGap = 10;
    int step = 1;
    /** 输入框的高度 */
    int boxHeight = 48;
    
    /**
     * Lines of title, each at most screenSize[2] - 20 pixels wide when measured with Fonts.font.
     */
    private String[] infoLines;
    
    
    /** 省份选择 */
    int provinceIndex;
    private int cityIndex;
    
    /**
     * The order matters here: settings.load runs before initPickers, which reads settings.province
     * and settings.city. provinceNames and cityNames are already assigned at this point, because
     * instance field initializers run before the constructor body wherever they stand in the
     * source.
     */
    public PersonalInfoForm(GameContext gameContext)
    {
    	this.owner = gameContext;
    	this.canvas = owner.mainCanvas;
    	
    	// 加载数据内容
    	owner.settings.load();
    	// The wrap width leaves 20 px: on a 240 px wide screen, lines are at most 220 px.
    	infoLines = TextWrapper.wrap(title, Fonts.font, owner.screenSize[2] - 20);
    	
    	initPickers();
    }
    
    /**
	 * 初始化省市控件
	 */
	public void initPickers() {
		this.provinceIndex = owner.settings.province;
		this.cityIndex = owner.settings.city;
		// The city list depends on the province. provinceIndex 1 picks the Guangdong row of 23
		// cities, so cityIndex must then be below 23; single-city rows allow only 0.
		this.cityPicker = new ChoiceList(canvas, cityNames[provinceIndex]);
		// The byte cast keeps an index unchanged only up to 127, and every row here has fewer
		// entries than that.
		cityPicker.select((byte)cityIndex);
		this.provincePicker = new ChoiceList(canvas, provinceNames);
		provincePicker.select((byte)provinceIndex);
	}


	/** 画出个人信息条目 */
	void paint(Graphics g, int x, int y) {
	
		
		// The width shrinks by twice x's offset from screenSize[0], leaving equal margins. With
		// screenSize[0] 0, screenSize[2] 240 and x 10, the frame is 220 wide. The height is fixed
		// at boxHeight.
		MainCanvas.drawFrame(g, x, y, owner.screenSize[2] - (x-owner.screenSize[0]) * 2, boxHeight, false);
		
		// Lines start 5 px in and 3 px down, one lineHeight apart, and anchor 0 means top-left.
		// Only as many lines as fit the frame's boxHeight stay inside it.
		for (int i = 0, lineX = x+5, lineY = y+3;i < infoLines.length; i++) {
			// The lines were measured with Fonts.font, so they fit the frame only if g is drawing
			// with that font.
			g.drawString(infoLines[i], lineX, lineY + i * Fonts.lineHeight, 0);
		}
		
		
	}

	/** 释放输入表单及其控件 */
	static void releaseForm(PersonalInfoForm infoForm) {
		// Only the form references are cleared; the pickers, indexes and infoLines stay usable.
		infoForm.okCommand = null;
		infoForm.cancelCommand = null;
		infoForm.inputField = null;
		infoForm.form = null;
	}
	
	/**
	 * The position in this array is the province index stored in settings and used to pick a row
	 * of cityNames.
	 */
	private String []provinceNames = {"Beijing","Guangdong","Shanghai","Tianjin","Chongqing","Liaoning Province","Jiangsu Province","Hubei","Sichuan Province","Shaanxi","Hebei","Shanxi","Henan","Jilin","Heilongjiang","Inner Mongolia","Shandong","Anhui","Zhejiang","Fujian Province","Yunnan","Jiangxi Province","Hunan","Guangxi","Tibet","Guizhou","Hainan","Xinjiang","Gansu Province","Ningxia","Qinghai","Hong Kong","Macao","Taiwan"};
 	/**
 	 * Row 0 belongs to provinceNames[0], and so on. Rows with one entry, such as Beijing or Hong
 	 * Kong, allow only city index 0.
 	 */
 	public String [][]cityNames={
 			{"Beijing"},
 			{"Canton","Shanwei","Chaoyang","Yangjiang","Jieyang","Maoming","Jiangmen","Shaoguan","Huizhou","Meizhou","Shantou","Shenzhen","Zhuhai","Foshan","Zhaoqing","Zhanjiang","Zhongshan","Heyuan","Qingyuan","Shunde","Yunfu","Chaozhou","Dongguan"},
			{"Shanghai"},
			{"Tianjin"},
			{"Wanxian"},
			{"Shenyang","Tieling","Dalian","Anshan","Fushun","Benxi","Dandong","Jinzhou","Yingkou","Fuxin","Liaoyang","Chaoyang","Panjin","Huludao"},
			{"Nanjing","Wuxi","Zhenjiang","Suzhou","Nantong","Yangzhou","Yancheng","Xuzhou","Huai'an","Lianyungang","Changzhou","Zhangjiagang","Taizhou","Muyang"},
			{"Wuhan","Xiangfan","Ezhou","Xiaogan","Huanggang","Yellowstone","Xianning","Jingsha","Yichang","Enshi","Shiyan","With dates","Jingmen","Jianghan"},
			{"Chengdu","Panzhihua","Zigong","Mianyang","Nanchong","Dachuan","Suining","Territorial waters","Yibin","Neijiang","Leshan","Xichang","Ya'an","Kangding","Malcolm","Deyang","Guangyuan","Rongxian","Bishan","M easy","Yanbian","Ningnan","Yanyuan","Pyeongchang","Tongjiang","South River","Pakistan and","Youyang","Xiushan","Pengshui","Fushun","Li County","Zhaojue","Ganluo","Baoxing","Asbestos","Muli","Huili","Will be the East","Mianning","Yuexi","Leibo","Hi, Germany","Pugh","Butuo","Jinyang","Meigu","Mountains","Yingjing","Hanyuan","Vincent","Lushan","Wenchuan","Songpan"},
			{"Heyang","Yulin","Fuxian","Binxian","Changan","Shangnan","Lueyang","Shirakawa","Sanyo","Zhen'an","Zhashui","Qingjian","Shenmu","Jingbian","Dingbian","Suide","Mizhi","Yokoyama","Fugu","Jiaxian","ZIZHOU","Wubu","Yijun","Linyou"},
			{"Shijiazhuang","Baoding","Zhangjiakou","Chengde","Tangshan","Langfang","Changzhou","Hengshui","Xingtai","Handan","Qinhuangdao"},
			{"Shuozhou","Xinzhou","Taiyuan","Datong","Yangquan","Yuci","Changzhi","Jincheng","Linfen","Lishi","Yuncheng"},
			{"Shangqiu","Zhengzhou","Anyang","Xinxiang","Xuchang","Pingdingshan","Xinyang","Wolong","Kaifeng","Luoyang","Jiaozuo","Hebi","Puyang","Zhoukou","Luohe","Zhumadian","Huangchuan","Sanmenxia"},
			{"Changchun","Jilin","Yanji","Siping","Tonghua","Baicheng","Liaoyuan","Matsubara","Riverside","Hunchun","Meihekou"},
			{"Harbin","Qiqihar","Mudanjiang","Jiamusi","Suihua","Heihe","Jiagedaqi","Daqing"},
			{"Hailar","Hohhot","Baotou","Wuhai","Jining","Tongliao","Chifeng","Dongsheng","Linhe","Xilinhot","Ulanhot","Alashan","Cosby","Ejinaqi"},
			{"Heze","Jinan","Qingdao","Zibo","Texas","Yantai","Weifang","Jining","Taian","Linyi","Binzhou","Dongying","Weihai","Zaozhuang","Sunshine","Laiwu","Liaocheng"},
			{"Shouxian","Jixi","Tongling County","Suixi","Yi Xian","Lixin","Sixian","Yuexi","Dangtu","Fengtai","Nanling","Guzhen","Changfeng","Meiko","Shitai","Hanshan"},
			{"Quzhou","Hangzhou","Huzhou","Jiaxing","Ningbo","Shaoxing","Taizhou","Wenzhou","Lishui","Jinhua","Zhoushan"},
			{"Fuzhou","Xiamen","Ningde","Putian","Quanzhou","Zhangzhou","Longyan","Sanming","Nanping"},
			{"Zhaotong","Kunming","Dali","Old","Qujing","Baoshan","Wenshan","Yuxi","Chuxiong","Simao","Dongchuan","Lincang","Liuku","Zhongdian","Lijiang","Jinghong","Luxi"},
			{"Xinyu","Nanchang","Jiujiang","Shangrao","Fuzhou","Yichun","Ji'an","Ganzhou","Jingdezhen","Pingxiang","Yingtan"},
			{"Yueyang","Changsha","Xiangtan","Zhuzhou","Hengyang","Chenzhou","Changde","Yiyang","Loudi","Shaoyang","Jishou","Zhangjiajie","Huaihua","Yongzhou"},
			{"Fangchenggang","Nanning","Liuzhou","Guilin","Wuzhou","Yulin","Baise","Qinzhou","Hechi","North Sea"},
			{"Lhasa","Shigatse","Nyingchi","Qamdo","Doilungdêgên","Qushui","Nimu","Rinbung","Zhanang","Gonggar","Jiangda","Mangkang","Basu","Lhorong","Dengqen","Pakistan Green","Such as","Nagqu","Bangor","Cuoqin","Ali","Sog County","Nima","Shannan"},
			{"Guiyang","Zunyi","Anshun","Duyun","Carey","Tongren","Bijie","Liupanshui","Xingyi","Pingba","Ziyun","Guanling","Zhenning","Puding","Guiding","Fuquan","Weng'an","Sandu","Libo","Dushan","Pingtang","Luodian","Benefits of water","Longli","Rongjiang","Huang Ping","Shibing","Zhenyuan","Cen Gong","Sansui","Tianzhu","Jinping","Liping","Congjiang","Along the river","Songtao","Wanshan","Yuping","Estuary","Shiqian","Sinan","Indian River","Dejiang","Changshun","Weining","Hezhang","Nayong","Qianxi","Generous","Sands","Zhijin","Jianhe","Six","Panxian","Ray Hill","Danzhai","Majiang","Taijiang"},
			{"Haikou","Sanya","Danzhou"},
			{"Tacheng","Hami","Wada","Altay","Atushi","Bole","Karamay","Urumqi","Kuitun","Changji","Turpan","Korla","Akzo","Slightly even","Taxkorgan"},
			{"Linxia City","Lanzhou","Dingxi","Pingliang","Huating","Xifeng","Jinchang","Zhangye","Jiuquan","Tianshui","Wudu","Silver","Linxia County","Yongjing","And political","Dongxiang","Leisure","Hirokawa","Jishishan","Gannan Prefecture","Xiahe","Lintan","Zhouqu","Luqu","Maqu","Old Benny","Diebu","Longxi","Zhangxian","Tongwei","Minxian","Lintao","Weiyuan","Qingyang","County","Original town","Huan County","Heshui","Is rather","Huachi","Into the County","Kang","Wen County","Dangchang","West and","Lixian","Hui County","When the two"},
			{"Yinchuan","Shizuishan","Wu Zhong","Guyuan"},
			{"Haiyan","Xining","Ledu","Colleagues","Republic","Maqin","Yushu","Delingha","The gate source","Golmud","Henan","Jianzha","Ulan","Dulan","Tianjun","Zhidoi","Said multi-","Nangqian","Heteropoly","Qumarleb","Longyangxia","Mangya","Guide","Guinan","And the Sea","Palit","Qilian","Gangcha","Dachaidan","Cold Lake","Dari","Maduo","Banma","Gander"},
			{"Hong Kong"},
			{"Macao"},
			{"Taiwan"}};
}
